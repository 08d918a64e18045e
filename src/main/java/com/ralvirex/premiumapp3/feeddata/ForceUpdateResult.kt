package com.ralvirex.premiumapp3.feeddata

/** The answer to whether this app version may still be used (a warning or error says update). */
class ForceUpdateResult : BaseResult()
