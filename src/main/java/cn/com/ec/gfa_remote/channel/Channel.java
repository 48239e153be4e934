/*
 * Base for channels that consume ChannelData: subclasses give a name and a handler, and a final
 * setter assigns the id, which defaults to 0.
 */
package cn.com.ec.gfa_remote.channel;

import cn.com.ec.gfa_remote.data.ChannelData;

public abstract class Channel {

    /*
    通道id
     */
    private int channelId = 0;

    /*
    获取通道名称
     */
    public abstract String getName();

    /*
    处理通道数据
     */
    public abstract void handle(ChannelData dataBuffer);

    /*
    设置通道id
     */
    public final void setChannelId(int channelId) {
        this.channelId = channelId;
    }

}
