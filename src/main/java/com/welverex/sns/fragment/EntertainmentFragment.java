package com.welverex.sns.fragment;

/**
 * The entertainment tab: the square tabs of TribeFragment.
 */
public class EntertainmentFragment extends TribeFragment {
}
