package com.sdk.commplatform.dynamic.java.log;

/**
 * How {@link SafeLog} masks a text that carries credentials.
 */
public enum FilterMode {
    /** Free text: what follows '=' or ':' is masked. */
    STRING,
    /** A query string: keys stay, each value is masked. */
    URL_QUERY_STR,
    /** An XML body: tags stay, element text is masked. */
    XML
}
