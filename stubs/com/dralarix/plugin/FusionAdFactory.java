package com.dralarix.plugin;

public class FusionAdFactory {
}
