package com.calverex.smart.theme.config.type

/** Size tokens: each names the field of its size bean that holds it (P padding, T text, I image, IC icon font, C corner). */
enum class DimenType {
    P1, P2, P3, P4, P5, P6, P7, P8,
    T1, T2, T3, T4, T5, T6,
    I1, I2, I3, I4, I5,
    IC1, IC2, IC3, IC4, IC5,
    C1, C1_1, C1_2, C1_3, C2, C2_2, C2_3, C3_1, C3_2, C3_3, C3_4
}
