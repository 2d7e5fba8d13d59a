package com.zalsania.magazine.model;

import android.widget.RelativeLayout;

/**
 * Top-style region. It binds the same child views as RegionLeftView; only the template layouts
 * place them differently.
 */
public class RegionTopView extends RegionLeftView
{
	public RegionTopView(RelativeLayout relativeLayout)
	{
		// Adds nothing of its own; all setup is done by the parent constructor.
		super(relativeLayout);
	}
}
