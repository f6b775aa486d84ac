package com.garrizo.game;

import android.hardware.SensorEvent;

/**
 * Keeps the last accelerometer reading and hands it to the native library once a frame. Nothing
 * is handed on before the first reading.
 */
public class Accel
{
    private float mX, mY, mZ;
    private boolean mHasReading;

    public void init()
    {
        mHasReading = false;
    }

    public void onAccelEvent(SensorEvent _event)
    {
        mX = _event.values[0];
        mY = _event.values[1];
        mZ = _event.values[2];
        mHasReading = true;
    }

    public void setAccel()
    {
        if(mHasReading) JniCalls.LibSetAccel(mX, mY, mZ);
    }
}
