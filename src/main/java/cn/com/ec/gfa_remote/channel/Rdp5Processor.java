/*
 * Walks a packet of RDP5 updates, optionally decrypting it in place first. Each update is a type
 * byte and a length; the body goes to order, bitmap, palette or pointer handling by type, and the
 * cursor is then set to the update's end however much the handler read. A length past the packet
 * end stops the whole loop.
 */
package cn.com.ec.gfa_remote.channel;

import android.util.Log;

import cn.com.ec.gfa_remote.data.Packet;
import cn.com.ec.gfa_remote.error.RemoteAuthException;
import cn.com.ec.gfa_remote.error.RemoteProtocolException;
import cn.com.ec.gfa_remote.error.RemoteTimeoutException;
import cn.com.ec.gfa_remote.util.AppConfig;

public final class Rdp5Processor extends UpdateProcessor {

    private RdpSession stream;

    public Rdp5Processor(RdpSession stream) {
        super(stream);
        this.stream = stream;
    }

    public final void process(Packet mstream, boolean isEncrypted) throws RemoteAuthException, RemoteTimeoutException, RemoteProtocolException {
        if (isEncrypted) {
            Log.w("", "encryption");
            // Skips 8 bytes, then decrypts everything after them and writes the result back from
            // that same position, e.g. size 100 at position 20 gives an 80-byte input.
            mstream.incrementPosition(8);
            byte inputData[] = new byte[mstream.size() - mstream.getPosition()];
            mstream.copyToByteArray(inputData, 0, mstream.getPosition(), inputData.length);
            byte decryptedData[] = Decryptor.decrypt(inputData);
            mstream.copyFromByteArray(decryptedData, mstream.getPosition(), decryptedData.length);
        }
        Log.v("", "rdp5_process:" + (mstream.getPosition() < mstream.getEnd()));
        while (mstream.getPosition() < mstream.getEnd()) {
            int tag = mstream.readByte();
            if ((tag & 0x80) > 0) //0x80-->1000 0000
            {
                // Only the low 7 bits pick the update, so 0x81 is handled as 1.
                tag ^= 0x80;        // 清除最高位标志
            }

            int tagLength = mstream.readLength();
            int offset = mstream.getPosition();
            // E.g. end 50, offset 40, length 12 exceeds the 10 bytes left, so the method returns
            // and drops the rest of the packet without throwing.
            if (tagLength < 0 || tagLength > mstream.getEnd() - offset) {
                Log.w("", "RDP5 update length " + tagLength + " exceeds packet end");
                return;
            }
            int nextTag = offset + tagLength;
            Log.d("", "" + tag);
            AppConfig.serverPort = tag;
            switch (tag) {
                case 0:
                    int numberOrders = mstream.readLength();
                    OrderProcessor.process(mstream, nextTag, numberOrders);
                    break;
                case 1:
                    mstream.incrementPosition(2);
                    handleBitmapUpdate(mstream);
                    break;
                case 2:
                    mstream.incrementPosition(2);
                    handlePaletteUpdate(mstream);
                    break;
                case 3:
                    break;
                case 5:
                    break;
                case 6:
                    break;
                case 9:
                    handlePointerUpdate(mstream);
                    break;
                case 10:
                    mstream.readLength();
                    break;
                default:
                    Log.v("", "Unimplemented RDP5 opcode " + tag);

            }
            // Realigns to the next update even for tags that read nothing or stop short.
            mstream.setPosition(nextTag);
        }
    }
}
