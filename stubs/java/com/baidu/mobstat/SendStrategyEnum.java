package com.baidu.mobstat;

/**
 * Stand-in for the Baidu mobile statistics SDK's send strategies (only the one the app uses).
 */
public enum SendStrategyEnum {
    APP_START
}
