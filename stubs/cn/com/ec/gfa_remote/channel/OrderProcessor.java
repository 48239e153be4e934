/*
 * Stand-in: part of the plain remote desktop protocol engine (see RdpSession). Drawing orders are
 * not rebuilt: the engine asks only for bitmap updates, and any orders are skipped.
 */
package cn.com.ec.gfa_remote.channel;

import cn.com.ec.gfa_remote.data.Packet;

final class OrderProcessor {

	static void process(Packet p, int endPosition, int numberOrders) {
		p.setPosition(endPosition);
	}
}
