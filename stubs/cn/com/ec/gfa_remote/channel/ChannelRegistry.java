/*
 * Stand-in: part of the plain remote desktop protocol engine (see RdpSession). The link with the
 * virtual channels the app registers; each gets an id, and the host's channel data for that id
 * goes to it.
 */
package cn.com.ec.gfa_remote.channel;

import cn.com.ec.gfa_remote.data.ChannelData;
import cn.com.ec.gfa_remote.error.RemoteProtocolException;

import java.util.ArrayList;
import java.util.List;

public class ChannelRegistry extends RdpSession {

	/** The first channel id; as in RDP, at most 31 channels. */
	private static final int FIRST_ID = 1004;
	private final List<Channel> channels = new ArrayList<Channel>();

	public void register(Channel channel) throws RemoteProtocolException {
		if (channels.size() == 31) {
			throw new RemoteProtocolException("no channel id left for " + channel.getName());
		}
		channel.setChannelId(FIRST_ID + channels.size());
		channels.add(channel);
	}

	@Override
	List<String> channelNames() {
		List<String> names = new ArrayList<String>();
		for (Channel channel : channels) {
			names.add(channel.getName());
		}
		return names;
	}

	@Override
	void deliver(int channelId, ChannelData data) {
		int index = channelId - FIRST_ID;
		if (index >= 0 && index < channels.size()) {
			channels.get(index).handle(data);
		}
	}
}
