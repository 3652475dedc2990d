package com.renritia.common.floating;

public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);
}
