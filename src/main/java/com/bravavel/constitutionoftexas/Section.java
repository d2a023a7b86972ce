/*
 * Shows one section of an article's text, or the preamble, as a page with a banner ad. newInstance
 * puts the article and section indices into the arguments, and onCreate reads them back.
 * onCreateView inflates the layout, starts the banner, fills and styles the text through Tema, and
 * counts a visit. The fragment listens to its own banner: a failed load destroys and hides it, and
 * onDestroy releases it.
 */
package com.bravavel.constitutionoftexas;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;

public class Section extends Fragment implements AdListener {
    public static final String ARG_ARTICLE = "ARG_PAGE1";
    public static final String ARG_SECTION = "ARG_PAGE2";

    private int numArticle;
    private int numSection;
    SharedPreferences prefs;
    TextView texto;
    AdLayout amazonAdView;
    static final String TAG = "Articulo";

    /**
     * The indices travel in the arguments bundle rather than in constructor fields, so they
     * survive when the system recreates the fragment.
     */
    public static Section newInstance(int article, int section) {
        Bundle args = new Bundle();
        args.putInt(ARG_ARTICLE, article);
        args.putInt(ARG_SECTION, section);
        Section fragment = new Section();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numArticle = getArguments().getInt(ARG_ARTICLE);
        numSection = getArguments().getInt(ARG_SECTION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Registro con tu App Key
        AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
        View view = inflater.inflate(R.layout.layout_articulo, container, false);

        crearBannerAmazon(view);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference is stored as a string, so it is parsed: the default "18" becomes 18,
        // which setTextSize applies in scaled pixels.
        int textSize = Integer.parseInt(prefs.getString("textsize", "18"));

        View layout = view.findViewById(R.id.layoutArticulo);
        TextView textViewSectionName = view.findViewById(R.id.nameSection);
        texto = view.findViewById(R.id.textopager);

        // A section index of -1 selects the preamble and hides the section title. Any other value
        // indexes both Texts arrays with the same pair, e.g. article 2, section 0 reads
        // articlesSections[2][0].
        if (numSection != -1) {
            texto.setText(Texts.articlesSections[numArticle][numSection]);
            textViewSectionName.setText(Texts.articlesSectionsName[numArticle][numSection]);
        }
        else {
            textViewSectionName.setVisibility(View.GONE);
            texto.setText(Texts.preamble);
        }

        texto.setTextSize(textSize);

        // Styling runs after the text is set and reads the default preferences; a theme code that
        // matches no Tema branch leaves the layout's own colours.
        Tema.setFuente(prefs, texto);
        Tema.setFondoLayout(getActivity(), prefs, layout);
        Tema.setTextColor(getActivity(), prefs, texto);
        Tema.setTextColor(getActivity(), prefs, textViewSectionName);

        // This runs on every view creation, so a page whose view is rebuilt is counted again.
        registrarVisita();
        return view;
    }

    /**
     * Errors while finding or loading the banner are caught and logged, so the page still shows
     * its text without an ad.
     */
    public void crearBannerAmazon(View v) {
        try {
            // A recreated view replaces the banner, so the previous one is released first.
            if (amazonAdView != null)
                amazonAdView.destroy();
            amazonAdView = v.findViewById(R.id.adviewarticulo);
            amazonAdView.setListener(this);
            amazonAdView.loadAd();
        } catch (Exception e) {
            Log.e(TAG ,"en registrarAdsAmazon");
        }
    }

    public void registrarVisita() {

        prefs = getActivity().getSharedPreferences("constitucion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Read, add one, write back: a first visit finds no value, uses 0 and stores 1. apply
        // updates the in-memory values at once, so the log below already sees the new count.
        editor.putInt("visitas", prefs.getInt("visitas", 0) + 1);
        editor.apply();
        Log.d(TAG ,"visitas " + prefs.getInt("visitas", 0));
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        Log.d(TAG, "onAdLoaded" );
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError adError) {
        Log.e(TAG, "onAdFailedToLoad " + adError.getMessage());
        // A failed banner is released and set to GONE so it takes no space in the layout.
        amazonAdView.destroy();
        amazonAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdExpanded(Ad ad) {

    }

    @Override
    public void onAdCollapsed(Ad ad) {

    }

    @Override
    public void onAdDismissed(Ad ad) {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        //Elimina tu banner al destruir el fragmento
        try {
            // The catch also covers a banner field that was never set, for example when no view
            // was created.
            amazonAdView.destroy();
        } catch (Exception e) {
            Log.d(TAG ,"error en onDestroy");
        }
    }
}
