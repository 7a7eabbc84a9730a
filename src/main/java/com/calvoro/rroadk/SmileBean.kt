/*
 * Declares a class that has no properties, constructor arguments or methods.
 */
package com.calvoro.rroadk

class SmileBean
