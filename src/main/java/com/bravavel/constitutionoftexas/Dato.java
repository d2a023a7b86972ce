package com.bravavel.constitutionoftexas;

/**
 * One row of ReciclerAdapter: a title, a subtitle and a description.
 */
public class Dato {

    String titulo;
    String subTitulo;
    String des;

    public Dato(String titulo, String subTitulo) {
        this.titulo = titulo;
        this.subTitulo = subTitulo;
    }
}
