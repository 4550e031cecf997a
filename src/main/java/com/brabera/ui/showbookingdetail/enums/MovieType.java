package com.brabera.ui.showbookingdetail.enums;

//Enum to define movie Type like "D3"/"IMAX"
public enum MovieType {

    /**
     * FOUR_DX carries the code "D4", not its constant name, so compare against movieType rather
     * than name().
     */
    D3("D3"), DR("DR"), IMAX("IMAX"), DATMOS("DATMOS"), FOUR_DX("D4");

    MovieType(String value) {
        movieType = value;
    }

    public String movieType;
}
