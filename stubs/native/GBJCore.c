/*
 * Stand-in for the app's native library GBJCore. HttpUtil only loads it and calls nothing in it,
 * so it is empty.
 */
