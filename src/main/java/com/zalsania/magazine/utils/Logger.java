package com.zalsania.magazine.utils;

/**
 * 杂志部分的日志输出,与微博库共用同一实现
 */
public class Logger extends com.weibo.utils.Logger {
}
