package com.belredor.wlmz.DK;

import org.haxe.nme.GameActivity;

/**
 * All behaviour comes from GameActivity, since this class adds nothing.
 */
public class MainActivity extends GameActivity
{
}
