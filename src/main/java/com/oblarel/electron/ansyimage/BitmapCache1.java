package com.oblarel.electron.ansyimage;

/**
 * 只作为字段类型出现，图片缓存在 ImageLoader 里
 */
public class BitmapCache1 {
}
