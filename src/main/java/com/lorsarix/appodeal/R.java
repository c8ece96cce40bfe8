package com.lorsarix.appodeal;

public final class R
{
	// This class is not supposed to be instantiated.
	private R(){};
}
