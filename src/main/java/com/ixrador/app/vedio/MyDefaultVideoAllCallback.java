package com.ixrador.app.vedio;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * 播放器全部回调的空实现，VideoWrapper 只覆盖它关心的几个
 */
public class MyDefaultVideoAllCallback extends GSYSampleCallBack {
}
