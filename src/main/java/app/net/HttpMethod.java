/*
 * Lists six HTTP verbs a request can be labelled with.
 */
package app.net;

public enum HttpMethod
{
    GET, POST, PUT, DELETE, HEAD, OPTIONS;
}
