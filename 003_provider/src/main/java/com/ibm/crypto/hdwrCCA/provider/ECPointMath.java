/*
 * Computes scalar multiples of a point on a prime-field curve. multiply walks the bits of |k| from
 * low to high, doubling an addend each step and adding it into the result where a bit is set. It
 * then negates the result for negative k. add handles the point at infinity and the doubling case
 * itself, so multiply needs no special cases.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * Point arithmetic on elliptic curves over prime fields, used to compute
 * the public point of a private value.
 */
final class ECPointMath {

    private static final BigInteger TWO = BigInteger.valueOf(2);
    private static final BigInteger THREE = BigInteger.valueOf(3);

    private ECPointMath() {
    }

    /**
     * Returns k * point on the curve, by double-and-add in affine coordinates.
     */
    static ECPoint multiply(BigInteger k, ECPoint point, EllipticCurve curve) {
        BigInteger p = ((ECFieldFp) curve.getField()).getP();
        BigInteger n = k.abs();
        ECPoint result = ECPoint.POINT_INFINITY;
        ECPoint addend = point;
        // For k=5 (binary 101), bit 0 adds P and the addend becomes 2P, bit 1 is clear and the
        // addend becomes 4P, bit 2 adds 4P, giving 5P. For k=0 the loop never runs and infinity is
        // returned.
        for (int i = 0; i < n.bitLength(); i++) {
            if (n.testBit(i)) {
                result = add(result, addend, curve.getA(), p);
            }
            addend = add(addend, addend, curve.getA(), p);
        }
        return k.signum() < 0 ? negate(result, p) : result;
    }

    private static ECPoint negate(ECPoint q, BigInteger p) {
        if (q.equals(ECPoint.POINT_INFINITY)) {
            return q;
        }
        // The negative of (x, y) is (x, -y mod p).
        return new ECPoint(q.getAffineX(), q.getAffineY().negate().mod(p));
    }

    private static ECPoint add(ECPoint q, ECPoint r, BigInteger a, BigInteger p) {
        if (q.equals(ECPoint.POINT_INFINITY)) {
            return r;
        }
        if (r.equals(ECPoint.POINT_INFINITY)) {
            return q;
        }
        BigInteger x1 = q.getAffineX(), y1 = q.getAffineY();
        BigInteger x2 = r.getAffineX(), y2 = r.getAffineY();
        BigInteger lambda;
        if (x1.equals(x2)) {
            // Equal x with y1+y2 ≡ 0 means the points are opposites, including doubling a point
            // with y=0, so the sum is infinity. This check also keeps modInverse from seeing a
            // zero denominator below.
            if (y1.add(y2).mod(p).signum() == 0) {
                return ECPoint.POINT_INFINITY;
            }
            // Doubling uses the tangent slope (3x²+a)/(2y) mod p.
            lambda = x1.pow(2).multiply(THREE).add(a)
                    .multiply(y1.multiply(TWO).modInverse(p)).mod(p);
        } else {
            // Distinct x uses the chord slope (y2-y1)/(x2-x1) mod p.
            lambda = y2.subtract(y1).multiply(x2.subtract(x1).modInverse(p)).mod(p);
        }
        BigInteger x3 = lambda.pow(2).subtract(x1).subtract(x2).mod(p);
        BigInteger y3 = lambda.multiply(x1.subtract(x3)).subtract(y1).mod(p);
        return new ECPoint(x3, y3);
    }

    /**
     * Returns the point as "(x, y)" in hexadecimal, or "infinity".
     */
    static String pointToString(ECPoint point) {
        if (point == null) {
            return "null";
        }
        if (point.equals(ECPoint.POINT_INFINITY)) {
            return "infinity";
        }
        return "(" + point.getAffineX().toString(16) + ", " + point.getAffineY().toString(16) + ")";
    }
}
