// Stand-in for Google Maps (not served in the form the code calls): a fragment whose view is a
// TextView showing the map state as text; getMap() is ready once that view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		map = new GoogleMap(text);
		return text;
	}

	public GoogleMap getMap() {
		return map;
	}
}
