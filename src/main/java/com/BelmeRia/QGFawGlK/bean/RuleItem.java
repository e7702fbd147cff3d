package com.BelmeRia.QGFawGlK.bean;

/**
 * 网页屏蔽规则
 */
public class RuleItem {
}
