package com.zalsania.magazine.model;

/**
 * Region of MainArticleTemplate10, which no page builds yet.
 */
public class RegionVerticalTitleImageAbstractView
{
}
