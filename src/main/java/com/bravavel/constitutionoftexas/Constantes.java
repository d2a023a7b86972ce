package com.bravavel.constitutionoftexas;

public class Constantes {

    /**
     * Clicks on the rows of ReciclerAdapter, by adapter position.
     */
    public interface IRecyclerViewClickListener {
        void onClicked(int position);

        void onLongClicked(int position);
    }
}
