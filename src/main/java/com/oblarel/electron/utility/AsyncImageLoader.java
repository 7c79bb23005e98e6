package com.oblarel.electron.utility;

/**
 * 只作为字段类型出现，图片由 ImageLoader 加载
 */
public class AsyncImageLoader {
}
