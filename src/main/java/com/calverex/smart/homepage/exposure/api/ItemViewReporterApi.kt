package com.calverex.smart.homepage.exposure.api

/** Reports the home page items that come into view (exposure statistics). */
interface ItemViewReporterApi
