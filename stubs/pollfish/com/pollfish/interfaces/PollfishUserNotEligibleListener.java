// Stand-in for the Pollfish survey SDK (not served): only what the SDK calls.
package com.pollfish.interfaces;

public interface PollfishUserNotEligibleListener {
	void onUserNotEligible();
}
