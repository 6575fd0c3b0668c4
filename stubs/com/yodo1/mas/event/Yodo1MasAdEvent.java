// Stand-in for the Yodo1 MAS ad SDK's ad event (see com.yodo1.mas.Yodo1Mas).
package com.yodo1.mas.event;

public class Yodo1MasAdEvent {
}
