/*
 * Turns the preference XML into one flat list shown in a ListView, whereas the library builds a
 * nested preference hierarchy shown in a RecyclerView.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Stand-in for androidx.preference's PreferenceFragmentCompat (an AAR, not served here): inflates
 * the preference XML and lists the shown preferences, each with its title, summary and, for a
 * switch, its state; a tap on a row goes to that preference.
 */
public abstract class PreferenceFragmentCompat extends Fragment {

    private PreferenceScreen preferenceScreen;

    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            return preferenceScreen == null ? 0 : preferenceScreen.visiblePreferences().size();
        }

        @Override
        public Preference getItem(int position) {
            return preferenceScreen.visiblePreferences().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createRow(parent.getContext(), getItem(position));
        }
    };

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always passes null as rootKey, whereas the library takes it from the fragment's
        // arguments.
        onCreatePreferences(savedInstanceState, null);
    }

    public void addPreferencesFromResource(int preferencesResId) {
        Context context = getActivity();
        preferenceScreen = new PreferenceScreen();
        XmlResourceParser parser = context.getResources().getXml(preferencesResId);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                Preference preference;
                // Tags are matched only by name suffix: a PreferenceCategory is skipped and its
                // children join the flat list, while the library shows a category as a header.
                if (name.endsWith("SwitchPreferenceCompat")) {
                    preference = new SwitchPreferenceCompat(context, attrs);
                } else if (name.endsWith("ListPreference")) {
                    preference = new ListPreference(context, attrs);
                } else if (name.endsWith("Preference")) {
                    preference = new Preference(context, attrs);
                } else {
                    continue;
                }
                preference.onChanged = new Runnable() {
                    @Override
                    public void run() {
                        rows.notifyDataSetChanged();
                    }
                };
                preferenceScreen.preferences.add(preference);
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read the preferences", e);
        } finally {
            parser.close();
        }
        rows.notifyDataSetChanged();
    }

    public PreferenceScreen getPreferenceScreen() {
        return preferenceScreen;
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        list.setAdapter(rows);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Preference) rows.getItem(position)).performClick();
            }
        });
        return list;
    }

    private static View createRow(Context context, Preference preference) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setText(preference.title);
        texts.addView(title);
        if (preference.summary != null) {
            TextView summary = new TextView(context);
            summary.setText(preference.summary);
            texts.addView(summary);
        }
        if (preference instanceof SwitchPreferenceCompat) {
            Switch stateSwitch = new Switch(context);
            stateSwitch.setChecked(((SwitchPreferenceCompat) preference).isChecked());
            stateSwitch.setClickable(false);
            stateSwitch.setFocusable(false);
            row.addView(stateSwitch);
        }
        return row;
    }
}
