package com.belredor.wlmz.DK;

import com.belredor.gojh.BDActivity;

/**
 * All behaviour comes from BDActivity, since this class adds nothing.
 */
public class MainActivity extends BDActivity
{
}
