package com.callero.luck.ui.discover.view;

/** The discover tab under another name; MainActivity handles it like DiscoverFragmentMain2. */
public class DiscoverFragmentOther extends DiscoverFragmentMain2 {
}
