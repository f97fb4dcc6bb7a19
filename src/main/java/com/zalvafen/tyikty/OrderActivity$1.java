package com.zalvafen.tyikty;
