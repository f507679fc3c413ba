// Stand-in for the Pollfish survey SDK (not served): only what the SDK calls.
package com.pollfish.constants;

public enum Position {
	BOTTOM_LEFT
}
