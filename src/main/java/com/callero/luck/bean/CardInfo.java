package com.callero.luck.bean;

import com.callero.luck.ui.recommend.bean.RecommendPersonInfo;

/** A person card in a list reply; same data (and JSON keys) as RecommendPersonInfo. */
public class CardInfo extends RecommendPersonInfo {
}
