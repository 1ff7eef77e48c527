package com.huawei.ability.utils;

import java.util.HashMap;

/**
 * Header map handed from the HTTP layer to the reply parsers (header name to value).
 */
public class Map extends HashMap<String, String> {
}
