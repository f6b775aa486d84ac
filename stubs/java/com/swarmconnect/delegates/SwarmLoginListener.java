// Stand-in for Swarm's login listener (com.swarmconnect.delegates).
package com.swarmconnect.delegates;

import com.swarmconnect.SwarmActiveUser;

public interface SwarmLoginListener {
    void loginStarted();
    void loginCanceled();
    void userLoggedIn( SwarmActiveUser user );
    void userLoggedOut();
}
