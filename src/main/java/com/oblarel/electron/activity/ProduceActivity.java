package com.oblarel.electron.activity;

/**
 * 产品中心：和资讯一样列出本栏目的内容
 */
public class ProduceActivity extends TopicNew {
}
