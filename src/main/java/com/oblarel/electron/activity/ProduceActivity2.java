package com.oblarel.electron.activity;

/**
 * 产品二级栏目：和二级资讯一样列出子栏目的内容
 */
public class ProduceActivity2 extends TopicNew2 {
}
