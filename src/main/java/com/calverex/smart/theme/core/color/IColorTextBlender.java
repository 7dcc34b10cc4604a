package com.calverex.smart.theme.core.color;

/** Text levels N1-N9 over a background: N1()..N9() blend the level onto it, getN1()..getN9() give the level's color. */
public interface IColorTextBlender {
    ColorTextBlender N1();

    ColorTextBlender N2();

    ColorTextBlender N3();

    ColorTextBlender N4();

    ColorTextBlender N5();

    ColorTextBlender N6();

    ColorTextBlender N7();

    ColorTextBlender N8();

    ColorTextBlender N9();

    int getN1();

    int getN2();

    int getN3();

    int getN4();

    int getN5();

    int getN6();

    int getN7();

    int getN8();

    int getN9();
}
