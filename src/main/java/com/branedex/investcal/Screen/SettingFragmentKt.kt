package com.branedex.investcal.Screen
