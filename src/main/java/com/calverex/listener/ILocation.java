package com.calverex.listener;

/** One location provider: start asks it for the phone's position, stop ends the request. */
public interface ILocation {
    void start();

    void stop();
}
