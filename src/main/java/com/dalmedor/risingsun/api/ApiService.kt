/*
 * Declares the ApiService interface, which has no members in this code.
 */
package com.dalmedor.risingsun.api

interface ApiService
