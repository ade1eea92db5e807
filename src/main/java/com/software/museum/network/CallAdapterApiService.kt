package com.software.museum.network

/**
 * The service that ApiSource.callAdapterInstance holds; nothing calls it yet.
 */
interface CallAdapterApiService
