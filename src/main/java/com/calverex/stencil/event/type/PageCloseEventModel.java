package com.calverex.stencil.event.type;

/** The open panel pages close. */
public class PageCloseEventModel {
}
