package com.garlalix.plugin;

public final class R {
}
