package com.dorrania.multipassme.data

/** A taxi company the driver works for. */
class Company(val id: Long, val nickname: String?)
