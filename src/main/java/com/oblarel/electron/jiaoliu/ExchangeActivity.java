package com.oblarel.electron.jiaoliu;

import com.oblarel.electron.activity.TopicNew;

/**
 * 交流中心：和资讯一样列出本栏目的内容
 */
public class ExchangeActivity extends TopicNew {
}
