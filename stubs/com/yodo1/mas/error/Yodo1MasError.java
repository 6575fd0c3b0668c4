// Stand-in for the Yodo1 MAS ad SDK's error (see com.yodo1.mas.Yodo1Mas).
package com.yodo1.mas.error;

public class Yodo1MasError {
}
