package com.calverex.stencil.event.type;

/** The user's personal info changed. */
public class PersonalInfoEventModel {
}
