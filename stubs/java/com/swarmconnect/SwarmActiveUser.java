// Stand-in for Swarm's logged-in user (com.swarmconnect): a guest with nothing more to it.
package com.swarmconnect;

public class SwarmActiveUser {
}
