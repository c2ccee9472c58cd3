package com.dortavik.finance.common.app;

/**
 * A hub visited on a path, in a hub-to-hub sequence.
 */
public class Vertex {
}
